// Stand-in for the billing SDK's per-operator pay settings: no operator pays by SMS ("none" for all three).
package com.jallatro.sdk;

public class PayConfig {
	public static String firstOperatorPay = "none";
	public static String secondOperatorPay = "none";
	public static String thirdOperatorPay = "none";
}
