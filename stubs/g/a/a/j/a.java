// Short name of LicensesDialog's ApacheSoftwareLicense20 (served: licensesdialog 1.8.3).
package g.a.a.j;

import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;

public class a extends ApacheSoftwareLicense20 {
}
