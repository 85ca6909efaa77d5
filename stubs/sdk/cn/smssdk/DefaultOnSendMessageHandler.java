// Stand-in for SMSSDK's DefaultOnSendMessageHandler: lets every code message go out.
package cn.smssdk;

public class DefaultOnSendMessageHandler {
}
