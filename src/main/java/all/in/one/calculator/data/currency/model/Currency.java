/*
 * Keeps a currency's code with resource ids for its name and icon. The name and icon are looked up
 * only when toString or getIcon is called, not when the object is built.
 */
package all.in.one.calculator.data.currency.model;

import android.graphics.drawable.Drawable;

import libs.common.utils.ResourceUtils;

/** A currency: its code, its name and its icon; shown as "code - name". */
public class Currency {

    private final String code;
    private final int nameRes;
    private final int iconRes;

    public Currency(String code, int nameRes, int iconRes) {

        this.code = code;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public String getCode() {

        return code;
    }

    public Drawable getIcon() {

        return ResourceUtils.Res.getDrawable(iconRes);
    }

    @Override
    public String toString() {

        // For example, code USD gives "USD - " followed by the text its name resource resolves to.
        return code + " - " + ResourceUtils.Res.getString(nameRes);
    }
}
