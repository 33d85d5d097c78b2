// Short name of LicensesDialog's Notice (served: licensesdialog 1.8.3).
package g.a.a.k;

import de.psdev.licensesdialog.licenses.License;
import de.psdev.licensesdialog.model.Notice;

public class a extends Notice {
    public a(String name, String url, String copyright, License license) {
        super(name, url, copyright, license);
    }
}
