// Stand-in for Getui push (not served by any registry): the result of a push command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
