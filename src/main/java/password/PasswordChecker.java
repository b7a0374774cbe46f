/*
 * Checks passwords against length and character-class rules and drives a strength indicator image.
 * isPasswordValid reports pass or fail and records the first failed rule in level. The TextWatcher
 * from createStrengthWatcher scores each edit with the same helper checks and maps the score to an
 * image level. The shared pattern and matcher fields are overwritten by every check, and each
 * check compiles its pattern again.
 */
package password;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.intcomex.xpybell.gcm.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordChecker {
	
	Pattern pattern;
	Matcher matcher;
	
	public TextWatcher createStrengthWatcher(final Context context, final ImageView view) {
		return new PasswordStrengthWatcher(context, view);
	}
	// 1-字數過短,2-大寫,3-小寫,4-數字,5-特殊字元
	int level = 0;
	/**
	 * Rules are tested in order and only the first failure is recorded: "Abcdefgh" passes length,
	 * upper case and lower case but has no digit, so level becomes 4. The password must not be
	 * null because length() is called first.
	 */
	public boolean isPasswordValid(final String password) {
		level = 0;
		if( password.length() < 8 ) 
			level = 1;
		else   
		if( !hasUppercase(password) )
			level = 2;
		else 
		if( !hasLowercase(password) )
			level = 3;
		else 
		if( !hasDigit(password) )
			level = 4;
		else 
		if( !hasSpecialChar(password) )
			level = 5;
		return level == 0;
	}
	private boolean hasUppercase(String password) {
		pattern = Pattern.compile("[A-Z]");
		matcher = pattern.matcher(password);
		return matcher.find();
	}
	private boolean hasLowercase(String password) {
		pattern = Pattern.compile("[a-z]");
		matcher = pattern.matcher(password);
		return matcher.find();
	}
	private boolean hasDigit(String password) {
		pattern = Pattern.compile("[0-9]");
		matcher = pattern.matcher(password);
		return matcher.find();
	}

	private boolean hasSpecialChar(String password) {
		// Only these five characters count as special.
		pattern = Pattern.compile("[!#$%*]");
		matcher = pattern.matcher(password);
		return matcher.find();
	}

	private class PasswordStrengthWatcher implements  TextWatcher {
		ImageView view = null;
		Context context = null;
		
		public PasswordStrengthWatcher(Context context, ImageView img) {
			this.context = context;
			view = img;
			if( view.getDrawable() == null)
				view.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.level_img_password));
		}
		/**
		 * Scores 0 to 6: one point for any text, plus one per rule met, so "Abcdefg1!" scores 6
		 * and empty text scores 0.
		 */
		public int computeStrength(String p) {
			int password_strength = 0;
			if(p.length() > 0) 
				password_strength++;
			if(p.length() >= 8) // 1 - The length
				password_strength++;
			if(PasswordChecker.this.hasUppercase(p)) // 2
				password_strength++;
			if(PasswordChecker.this.hasLowercase(p)) // 3
				password_strength++;
			if(PasswordChecker.this.hasDigit(p)) // 4
				password_strength++;
			if(PasswordChecker.this.hasSpecialChar(p)) // 5
				password_strength++;
			return password_strength;
		}
		@Override
		public void afterTextChanged(Editable s) {
			String p = s.toString();
			int password_strength = computeStrength(p);
			// Score 6 gives image level 3, 4 or 5 gives 2, 2 or 3 gives 1, and 0 or 1 gives 0.
			if(password_strength > 5)
				view.setImageLevel(3);
			else
			if(password_strength > 3)
				view.setImageLevel(2);
			else
			if(password_strength > 1)
				view.setImageLevel(1);
			else
				view.setImageLevel(0);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
