package com.fenlelin.kf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fenlelin.kf.android.R;
import com.fenlelin.kf.tools.Interactions;

/**
 * The composer's "+" switch: itemAdd opens or closes it (setCheck), and while open it shows the
 * itemText / itemImage / itemVideo buttons. Every tap reports the tapped view's id.
 */
public class TopicSwich extends LinearLayout implements View.OnClickListener {

	private Interactions.OnSwitchListener listener;
	private View itemAdd;
	private View buttons;

	public TopicSwich(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.view_topic_swich, this);
		itemAdd = findViewById(R.id.itemAdd);
		itemAdd.setOnClickListener(this);
		findViewById(R.id.itemText).setOnClickListener(this);
		findViewById(R.id.itemImage).setOnClickListener(this);
		findViewById(R.id.itemVideo).setOnClickListener(this);
		// the three buttons share one parent, which opens and closes as a whole, so the caller's
		// own visibility of itemVideo is kept
		buttons = (View) findViewById(R.id.itemText).getParent();
		setCheck(false);
	}

	public void setListener(Interactions.OnSwitchListener listener) {
		this.listener = listener;
	}

	public void setCheck(boolean check) {
		buttons.setVisibility(check ? View.VISIBLE : View.GONE);
		itemAdd.setRotation(check ? 45 : 0);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onSwitch(v.getId());
		}
	}
}
