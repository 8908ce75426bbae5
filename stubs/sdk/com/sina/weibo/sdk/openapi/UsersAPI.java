// Stand-in for the Weibo SDK's UsersAPI (the app only declares one).
package com.sina.weibo.sdk.openapi;

public class UsersAPI {
}
