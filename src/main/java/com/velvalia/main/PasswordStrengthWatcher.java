/*
 * Rates a password on every edit and shows the rating as a label, a three-step progress bar and a
 * bar colour. afterTextChanged scores the whole text with scorePassword, then maps the score to
 * one of four display states. applyStrengthColor recolours the bar by tinting on Lollipop and
 * later, or by swapping in a coloured drawable on older releases.
 */
package com.velvalia.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.intcomex.xpybell.gcm.R;

public class PasswordStrengthWatcher implements TextWatcher {

	ProgressBar progressBar = null;
	TextView strengthLabel = null;
	Context context = null;
	
	public PasswordStrengthWatcher(Context context, TextView strengthLabel, ProgressBar progressBar)
	{
		this.context = context;
		this.strengthLabel = strengthLabel;
		this.progressBar = progressBar;
	}
	
	// Returns a value from 0 (unacceptable) to 5 (great)
	public int scorePassword(String pwd)
	{		
	      // One point for being non-empty, one for length eight or more, and one each for
	      // containing a digit, an uppercase and a lowercase letter; for example "Abcdefg1" scores
	      // 5 and "abc" scores 2.
	      int score = 0;
	      
	      if(pwd.length() > 0) {
	          score++;
	      } else {
	          return 0;
	      }
	      if (pwd.length() >= 8)
	          score++;
	      // Each loop stops at its first match from the end, so a character class adds at most one
	      // point however often it occurs.
	      for(int i=pwd.length();--i>=0;) {
	          if (Character.isDigit(pwd.charAt(i))) { 
	             score++;
	             break;
	          }
	      }

	      for(int i=pwd.length();--i>=0;) {
	          if (Character.isUpperCase(pwd.charAt(i))) { 
	             score++;
	             break;
	          }
	      }

	      for(int i=pwd.length();--i>=0;) {
	          if (Character.isLowerCase(pwd.charAt(i))) { 
	             score++;
	             break;
	          }
	      }

	      return score;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		
		int score = scorePassword(editable.toString());
		
		// Scores map to progress 3, 2, 1 and 0: 5 is strong, 4 reasonable, 1 to 3 weak, and 0
		// (empty text) invalid.
		if(score == 5)
		{
			this.strengthLabel.setText(R.string.strong);
			this.strengthLabel.setTextColor(Color.BLACK);
			this.progressBar.setProgress(3);
			applyStrengthColor(R.color.green);
		}
		else if(score == 4)
		{
			this.strengthLabel.setText(R.string.reasonable);
			this.strengthLabel.setTextColor(Color.BLACK);
			this.progressBar.setProgress(2);
			applyStrengthColor(R.color.orange);
		}
		else if(score > 0 && score < 4)
		{
			this.strengthLabel.setText(R.string.weak);
			this.strengthLabel.setTextColor(Color.BLACK);
			this.progressBar.setProgress(1);
			applyStrengthColor(R.color.red);
		}
		else if(score == 0)
		{
			this.strengthLabel.setText(R.string.invalid);
			// The invalid state turns the label red but leaves the bar colour from the previous
			// state.
			this.strengthLabel.setTextColor(context.getResources().getColor(R.color.red));
			this.progressBar.setProgress(0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@SuppressLint("NewApi")
	private void applyStrengthColor(int color)
	{

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
		{
			progressBar.setProgressTintList(ColorStateList.valueOf(context.getResources().getColor(color)));
		}
		else
		{
			Resources res = context.getResources();
			// The old drawable's bounds are captured before the swap and set on the new drawable,
			// so it draws in the same area straight away.
			Rect progressRect = progressBar.getProgressDrawable().getBounds();
			
			// A colour other than the three handled leaves the current drawable in place.
			switch(color)
			{
			case R.color.red:
				progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar_red));
				break;
			case R.color.green:
				progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar_green));
				break;
			case R.color.orange:
				progressBar.setProgressDrawable(res.getDrawable(R.drawable.progressbar_orange));
				break;
			}
			
			progressBar.getProgressDrawable().setBounds(progressRect);
		}
	}

}
