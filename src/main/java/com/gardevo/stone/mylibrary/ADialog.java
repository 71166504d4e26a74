/*
 * Shows simple Android alert dialogs tied to the given Context. One shows a message with an OK
 * button, and the other asks for a line of text. The typed text lands in m_strInput when OK is
 * pressed, and the caller's listener then reads it through getM_strInput. show returns at once, so
 * m_strInput holds the new text only inside or after that callback.
 */
package com.gardevo.stone.mylibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

public class ADialog {
    Context m_context;

    String m_strInput;

    public String getM_strInput() {
        return m_strInput;
    }

    public void setM_strInput(String m_strInput) {
        this.m_strInput = m_strInput;
    }

    public ADialog(Context context) {
        m_context = context;
    }

    public void alertDialog(String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(m_context);
        dialog.setMessage(title);
        // A null listener means OK only dismisses the dialog.
        dialog.setNeutralButton("OK", null);
        dialog.create().show();
    }

    /**
     * OK stores the typed text in m_strInput, then runs onClickListener; Cancel only cancels the
     * dialog.
     */
    public void alertDialogInput(final String title, final DialogInterface.OnClickListener onClickListener) {
        final AlertDialog.Builder inputDialog = new AlertDialog.Builder(m_context);
        inputDialog.setTitle(title);
        final EditText editText = new EditText(m_context);
        // Shows at most three lines of text at a time. TYPE_CLASS_TEXT does not add a multi-line
        // flag.
        editText.setMaxLines(3);

        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        inputDialog.setView(editText);

        inputDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is stored before the caller's listener runs, so that listener can read
                // it through getM_strInput.
                m_strInput = editText.getText().toString();
                if (onClickListener != null) onClickListener.onClick(dialog, which);
            }
        });

        inputDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        inputDialog.show();
    }

}
