/*
 * Limits text typed into the redeem code box to ASCII letters and digits, and returns only the
 * cap-characters flag as its input type.
 */
package com.telmevex.car.redeem;

import android.text.InputType;
import android.text.method.NumberKeyListener;

// 只接受字母和数字
class AlphaNumKeyListener extends NumberKeyListener {

	final RedeemDialog owner;
	
	AlphaNumKeyListener(RedeemDialog owner) {
		this.owner = owner;
	}
	
	@Override
	protected char[] getAcceptedChars() {
		// 26 lowercase letters, 26 uppercase letters and 10 digits fill all 62 slots. For example,
		// i=30 stores 'A'+4 = 'E' and i=55 stores '0'+3 = '3'.
		char[] arrayOfChar = new char[62];
		
		int i = 0;
		for (i = 0; i < 26; ++i) {
			arrayOfChar[i] = (char)('a' + i);
		}
		for (i = 26; i < 52; ++i) {
			arrayOfChar[i] = (char)('A' + i - 26);
		}
		for (i = 52; i < 62; ++i) {
			arrayOfChar[i] = (char)('0' + i - 52);
		}
		
		return arrayOfChar;
	}

	public int getInputType() {
		return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
	}

}
