// Stand-in for the SMS service the app's order server sends OTPs through: it prints each message
// and keeps the last OTP per number, so code in the same JVM can read it.
package orderserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SmsGateway {
    private static final Map<String, String> LAST_OTP = new ConcurrentHashMap<>();

    private SmsGateway() {
    }

    static void sendOtp(String number, String otp) {
        LAST_OTP.put(number, otp);
        System.out.println("[sms] to " + number + ": your OTP is " + otp);
    }

    /** The last OTP sent to number, or null if none was sent. */
    public static String lastOtp(String number) {
        return LAST_OTP.get(number);
    }
}
