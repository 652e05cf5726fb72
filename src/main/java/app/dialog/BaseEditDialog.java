/*
 * Shared edit dialog with one text field plus save and cancel buttons from the dialogEditText
 * layout. Subclasses call this onCreate first, then fill the field and wire the save button, while
 * cancel already just dismisses.
 */
package app.dialog;

import app.res.IdRes;
import app.res.LayoutRes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public abstract class BaseEditDialog extends BaseDialog {
    EditText textInput;
    Button confirmButton;
    Button cancelButton;

    public BaseEditDialog(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        this.textInput = findViewById(IdRes.textInput);
        // The layout's save button is exposed as confirmButton.
        this.confirmButton = findViewById(IdRes.saveButton);
        this.cancelButton = findViewById(IdRes.cancelButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState, LayoutRes.dialogEditText);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseEditDialog.this.dismiss();
            }
        });
    }
}
