package android.viewbinding;

/** The interface of com.android.databinding:viewbinding (absent from Maven Central) that ViewDataBinding implements. */
public interface ViewBinding {
    android.view.View getRoot();
}
