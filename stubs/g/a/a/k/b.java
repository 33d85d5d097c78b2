// Short name of LicensesDialog's Notices (served: licensesdialog 1.8.3): `b` is its list of
// notices (getNotices()), so adding to it adds a notice.
package g.a.a.k;

import java.util.List;

import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

public class b extends Notices {
    public final List<Notice> b = getNotices();
}
