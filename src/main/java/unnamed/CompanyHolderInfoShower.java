/*
 * Fills a shared two-row info dialog on the company detail screen from a name and a value, then
 * shows it. Kind 0 labels the rows as stockholder and holding percent, kind 1 as manager and
 * position. In each row one view gets a localized label plus a colon and the next view gets the
 * passed text unchanged. The dialog is obtained through CompanyOtherDetailActivity.getDialog for
 * each view it touches, and show is called last, after all four texts are set.
 */
package unnamed;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_home.CompanyOtherDetailActivity;

import dream.base.ui.DreamApp;

import app.dialog2.InfoDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CompanyHolderInfoShower extends Lambda<Unit> implements Function2<String, String, Unit> {
    /**
     * 0 builds the stockholder layout and 1 the manager layout; any other value makes invoke throw
     * a NullPointerException.
     */
    public final int kind;
    public final CompanyOtherDetailActivity activity;

    public CompanyHolderInfoShower(int kind, CompanyOtherDetailActivity activity) {
        // Arity 2, matching Function2 of name and value.
        super(2);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(String p1, String p2) {
        if(this.kind != 0) {
            if(this.kind != 1) {
                throw null;
            }

            String managerName = p1;
            String position = p2;
            // Both strings are checked before any view is touched, so a null name or value raises
            // an exception naming "name" or "value" and leaves the dialog unchanged.
            if(managerName == null) {

                Intrinsics.checkNotNullParameter(managerName, "name");

                throw null;
            }

            if(position == null) {

                Intrinsics.checkNotNullParameter(position, "value");

                throw null;
            }

            InfoDialog infoDialog1 = CompanyOtherDetailActivity.getDialog(this.activity);
            // Example: if R.string.manager resolves to "Manager", nameView1 shows "Manager:" while
            // nameView2 shows the name exactly as passed.
            StringBuilder manager = new StringBuilder();
            manager.append(DreamApp.getLocalizedString(R.string.manager));
            manager.append(":");
            infoDialog1.nameView1.setText(manager.toString());
            CompanyOtherDetailActivity.getDialog(this.activity).nameView2.setText(managerName);
            InfoDialog infoDialog = CompanyOtherDetailActivity.getDialog(this.activity);
            StringBuilder positionLabel = new StringBuilder();
            positionLabel.append(DreamApp.getLocalizedString(R.string.position));
            positionLabel.append(":");
            infoDialog.valueView1.setText(positionLabel.toString());
            CompanyOtherDetailActivity.getDialog(this.activity).valueView2.setText(position);
            // Showing only after every text is written means the dialog opens with this entry's
            // texts rather than those of the previous call.
            CompanyOtherDetailActivity.getDialog(this.activity).show();
            return Unit.INSTANCE;
        }

        String holder = p1;
        String ratio = p2;
        if(holder == null) {

            Intrinsics.checkNotNullParameter(holder, "name");

            throw null;
        }

        if(ratio == null) {

            Intrinsics.checkNotNullParameter(ratio, "value");

            throw null;
        }

        // Same layout as the manager branch, with holder and ratio; ratio is displayed as given,
        // with no number formatting or percent sign added here.
        InfoDialog infoDialog2 = CompanyOtherDetailActivity.getDialog(this.activity);
        StringBuilder stockholder = new StringBuilder();
        stockholder.append(DreamApp.getLocalizedString(R.string.stockholder));
        stockholder.append(":");
        infoDialog2.nameView1.setText(stockholder.toString());
        CompanyOtherDetailActivity.getDialog(this.activity).nameView2.setText(holder);
        InfoDialog infoDialog3 = CompanyOtherDetailActivity.getDialog(this.activity);
        StringBuilder percent = new StringBuilder();
        percent.append(DreamApp.getLocalizedString(R.string.holder_percent));
        percent.append(":");
        infoDialog3.valueView1.setText(percent.toString());
        CompanyOtherDetailActivity.getDialog(this.activity).valueView2.setText(ratio);
        CompanyOtherDetailActivity.getDialog(this.activity).show();
        return Unit.INSTANCE;
    }
}
