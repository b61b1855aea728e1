package com.dorvero.helper;

import android.util.Log;
import android.widget.EditText;

import java.util.regex.Pattern;

public class Validation {

	// Regular Expression
	// you can change the expression based on your need
	private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
	/**
	 * Also exactly ten digits in total.
	 */
	private static final String PHONE_REGEX = "\\d{3}\\d{7}";
	/**
	 * Pattern.matches needs the whole trimmed text to match: "123456" passes, while "12345" or
	 * "+91 98765" fail.
	 */
	private static final String NUMBER_REGEX = "\\d{6,}";
	/**
	 * Exactly ten digits, with no prefix or spaces.
	 */
	private static final String NUMBER_DORVERO = "\\d{10}";
	  
	// Error Messages
	private static final String REQUIRED_MSG = "Required";
	private static final String EMAIL_MSG = "Invalid email";
	private static final String PHONE_MSG = "#########";
	private static final String NUMBER_MSG = "Enter valid mobile number/email";
	private static final String NUMBER_REG_MSG = "Enter valid mobile number";

	// call this method when you need to check email validation
	public static boolean isEmailAddress(EditText editText, boolean required) {
		return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required);
	}
	
	public static boolean isEmailAddressForTextChange(EditText editText, boolean required) {
		return isValidNoError(editText, EMAIL_REGEX, EMAIL_MSG, required);
	}
	
	// call this method when you need to check phone number validation
	public static boolean isPhoneNumberForReg(EditText editText, boolean required) {
		// Uses NUMBER_REGEX, so six or more digits pass.
		return isValid(editText, NUMBER_REGEX, NUMBER_REG_MSG, required);
	}	
	
	public static boolean isPhoneNumber(EditText editText, boolean required) {
		return isValid(editText, NUMBER_REGEX, NUMBER_MSG, required);
	}
	
	public static boolean isFuelShare(EditText editText, boolean required) {
		return validateFuelShare(editText, required);
	}
	
	public static boolean isMobileNumberForTextChange(EditText editText, boolean required) {
		return isValidNoError(editText, NUMBER_REGEX, NUMBER_MSG, required);
	}
	 
	public static boolean isDORVERO(EditText editText, boolean required) {
		return isValid(editText, NUMBER_DORVERO, NUMBER_MSG, required);
	}
	
	
	public static boolean isNumber(EditText editText, boolean required) {
		return isValid(editText, NUMBER_REGEX, NUMBER_MSG, required);
	}
	

	// return true if the input field is valid, based on the parameter passed
	public static boolean isValid(EditText editText, String regex,
			String errMsg, boolean required) {
		
		String text = editText.getText().toString().trim();
		// clearing the error, if it was previously set by some other values
		editText.setError(null);
		
		
		// text required and editText is blank, so return false
		if ( required && !hasText(editText) ) return false;

		// pattern doesn't match so returning false
		if (required && !Pattern.matches(regex, text)) {
			editText.requestFocus();
			editText.setError(errMsg);
			Log.d("test", text + " - false");
			return false;
		};

		// When required is false any text passes, even text that does not match the pattern.
		return true;
	}
	
	/**
	 * Same as isValid but sets no pattern error or focus; an empty required field still gets
	 * "Required" through hasText.
	 */
	public static boolean isValidNoError(EditText editText, String regex,
			String errMsg, boolean required) {
		
		String text = editText.getText().toString().trim();
		
		
		// text required and editText is blank, so return false
		if ( required && !hasText(editText) ) return false;

		// pattern doesn't match so returning false
		if (required && !Pattern.matches(regex, text)) {
			Log.d("test", text + " - false");
			return false;
		};

		return true;
	}

	// check the input field has any text or not
	// return true if it contains text otherwise false
	public static boolean hasText(EditText editText) {

		// Trimming makes whitespace-only input count as empty.
		String text = editText.getText().toString().trim();
		editText.setError(null);

		// length 0 means there is no text
		if (text.length() == 0) {
			editText.requestFocus();
			editText.setError(REQUIRED_MSG);
			return false;
		}

		return true;
	}
	
	// check the input field has any text or not
	// return true if it contains text otherwise false
	public static boolean hasText(EditText editText, boolean required) {

		String text = editText.getText().toString().trim();
		editText.setError(null);

		// length 0 means there is no text
		if (required && text.length() == 0) {
			editText.requestFocus();
			editText.setError(REQUIRED_MSG);
			return false;
		}

		return true;
	}
	
	public static boolean validateFuelShare(EditText editText, boolean required) {
		try {
			Log.d("Fuel Share", "input: " +  editText);
			// The required flag is ignored; empty or non-numeric text throws and ends as false.
			double a = Double.parseDouble(editText.getText().toString());
			// Anything up to 15 passes, so "15" and "-3" are true and "15.5" is false.
			if(a <= 15) {
				return true;
			}
		} catch (NumberFormatException nfe) {
			
		}
		return false;
	}

}
