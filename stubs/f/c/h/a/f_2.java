// Adapter for the support library's Fragment (android.support.v4.app.Fragment, served) under its
// short name f.c.h.a.f_2: the real lifecycle callbacks call the short-named ones that subclasses
// override, and the short-named getters map onto the real ones.
package f.c.h.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class f_2 extends Fragment {

    @Override
    public void onAttach(Context context) {
        a(context);
    }

    /** onAttach */
    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        b(savedInstanceState);
    }

    /** onCreate */
    public void b(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onActivityCreated */
    public void a(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        k0();
    }

    /** onStart */
    public void k0() {
        super.onStart();
    }

    @Override
    public void onResume() {
        j0();
    }

    /** onResume */
    public void j0() {
        super.onResume();
    }

    @Override
    public void onPause() {
        f0();
    }

    /** onPause */
    public void f0() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Y();
    }

    /** onDestroyView */
    public void Y() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Z();
    }

    /** onDetach */
    public void Z() {
        super.onDetach();
    }

    /** getContext */
    public final Context n() {
        return getContext();
    }

    /** getActivity */
    public final FragmentActivity g() {
        return getActivity();
    }

    /** getArguments */
    public final Bundle l() {
        return getArguments();
    }

    /** setArguments */
    public void k(Bundle args) {
        setArguments(args);
    }

    /** getView */
    public View F() {
        return getView();
    }

    /** getFragmentManager */
    public final FragmentManager s() {
        return getFragmentManager();
    }

    /** getString */
    public final String b(int resId) {
        return getString(resId);
    }

    /** getString with format arguments */
    public final String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** startActivityForResult */
    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** setMenuVisibility */
    public void d(boolean menuVisible) {
        setMenuVisibility(menuVisible);
    }

    /** setUserVisibleHint */
    public void f(boolean isVisibleToUser) {
        setUserVisibleHint(isVisibleToUser);
    }
}
