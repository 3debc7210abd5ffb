/*
 * Turns CommonInput into a single-line account field that groups typed characters with spaces and
 * uses the icon as a clear button. A TextWatcher rebuilds the text on each change, writes it back
 * when it differs and moves the cursor, and shows the icon only while there is text. Tapping the
 * icon empties the field.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

public class CommonInputAccount extends CommonInput {

    public CommonInputAccount(Context context) {
        super(context);
        initViews();
    }

    public CommonInputAccount(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonInputAccount(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Private, so it does not replace CommonInput's own initViews; each constructor runs the
     * parent's setup first, then this one.
     */
    private void initViews() {
        setIconFontText("e607");
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setLines(1);// 限制只能输入一行
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    setIconVisibility(View.INVISIBLE);
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Characters at positions 3 and 8 are kept even when they are spaces so
                    // existing separators survive; spaces anywhere else are dropped.
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        // When the builder reaches length 4 or 9 and its last char is not a space,
                        // a space goes in before that char, giving groups of 3, 4 and 4; typing
                        // "1234" yields "1234", which becomes "123 4".
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                if (!sb.toString().equals(s.toString())) {
                    // Cursor example for "1234" becoming "123 4": start is 3, before is 0 and the
                    // builder has a space at 3, so index is 3+1+1=5, the end of the text; on a
                    // deletion (before 1) the cursor steps back instead.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    // setText re-enters this listener; for already formatted text the rebuild
                    // equals the input, so the second pass changes nothing and the recursion
                    // stops.
                    input.setText(sb.toString());
                    input.setSelection(index);
                }

                if (s.toString().length() > 0) {
                    setIconVisibility(View.VISIBLE);
                } else {
                    setIconVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
        // Runs the listener on empty text so the clear icon starts hidden.
        input.setText("");
    }
}
