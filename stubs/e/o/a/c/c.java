// Stand-in for thoughtbot's expandable-recycler-view (not served by any registry): its
// OnGroupClickListener under the short name e.o.a.c.c. b gets the flat position of the group row
// that was clicked.
package e.o.a.c;

public interface c {
    boolean b(int flatPos);
}
