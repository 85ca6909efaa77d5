// Stand-in for SMSSDK (cn.smssdk), which no registry serves. It issues a random six-digit code for a
// number, keeps it, and accepts only that code for that number; results go to the registered handlers
// on a background thread, as SMS replies do. No SMS is sent: the phone's inbox is issuedCode().
package cn.smssdk;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_SUPPORTED_COUNTRIES = 1;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final CopyOnWriteArrayList<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone, String tempCode, DefaultOnSendMessageHandler handler) {
        codes.put(country + "-" + phone, String.format("%06d", random.nextInt(1000000)));
        notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String issued = codes.get(country + "-" + phone);
        if (issued != null && issued.equals(code)) {
            codes.remove(country + "-" + phone);
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            notifyHandlers(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"verification code is wrong\"}"));
        }
    }

    /** The code last issued for a number, as the phone would receive it; null when none is pending. */
    public static String issuedCode(String country, String phone) {
        return codes.get(country + "-" + phone);
    }

    private static void notifyHandlers(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }).start();
    }
}
