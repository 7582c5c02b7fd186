/*
 * Cycles the guide picture on a one-second timer driven by Handler messages that reschedule
 * themselves. onResume creates the handler and sends the first message, whose arg1 is 0. Each
 * message shows the picture for arg1 0 to 3, then posts the next with arg1 plus one, wrapping to 0
 * after 4. onPause removes pending messages and drops the handler, which stops the loop.
 */
package app.player.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evneza.freeplayer.R;

public class GuideFragment extends GuideBaseFragment implements Handler.Callback {
    public int slideWhat = 1;
    public Handler handler;
    public ImageView guideImage;

    @Override
    public boolean handleMessage(@Nullable Message msg) {
        // Returns false when there is no message or no image view yet; messages with other what
        // values still count as handled.
        if (null != msg && null != guideImage) {
            if (msg.what == slideWhat) {
                // arg1 4 matches none of these, so guide_4 stays visible for two ticks: 3 shows
                // it, 4 changes nothing, then 0 shows guide_1.
                if (msg.arg1 == 0) {
                    guideImage.setImageResource(R.mipmap.guide_1);
                } else if (msg.arg1 == 1) {
                    guideImage.setImageResource(R.mipmap.guide_2);
                } else if (msg.arg1 == 2) {
                    guideImage.setImageResource(R.mipmap.guide_3);
                } else if (msg.arg1 == 3) {
                    guideImage.setImageResource(R.mipmap.guide_4);
                }

                Message newMessage = handler.obtainMessage(slideWhat);
                if (msg.arg1 < 4) {
                    newMessage.arg1 = msg.arg1 + 1;
                } else {
                    newMessage.arg1 = 0;
                }
                handler.sendMessageDelayed(newMessage, 1000);
            }
            return true;
        } else {
            return false;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied.
        rootView = inflater.inflate(R.layout.guide_share_layout, null);
        previousButton = rootView.findViewById(R.id.previous);
        nextButton = rootView.findViewById(R.id.next);
        guideImage = rootView.findViewById(R.id.guide);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeMessages(slideWhat);
            handler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached on each resume, and the fragment itself is passed as the click
        // listener.
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // A fresh handler on each resume pairs with onPause discarding the old one, so only one
        // loop runs at a time.
        handler = new Handler(this);
        if (handler != null) {
            handler.sendEmptyMessage(slideWhat);
        }
    }
}
