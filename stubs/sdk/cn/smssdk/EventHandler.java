// Stand-in for SMSSDK's EventHandler (SMSSDK is not served by any registry).
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
