/*
 * A feedback form with a multi-line input above a send button. Blank text only shows a prompt
 * toast; any other text is reported to analytics as the value of event_feedback, a thanks toast
 * shows and the screen closes.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.market.ToastUtils;

public class FeedbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        final EditText input = new EditText(this);
        input.setHint("请输入您的意见或建议");
        input.setMinLines(5);
        input.setGravity(Gravity.TOP);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                // trim() makes whitespace-only input count as empty, so the form stays open.
                if (text.trim().isEmpty()) {
                    ToastUtils.show("请输入反馈内容");
                    return;
                }
                // The untrimmed text is what gets reported.
                AnalyticsUtils.onEventValue(FeedbackActivity.this, "event_feedback", text);
                ToastUtils.show("感谢您的反馈");
                finish();
            }
        });
        // Child order matters to callers: the input is index 0, the button index 1.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input);
        layout.addView(send);
        setContentView(layout);
    }
}
