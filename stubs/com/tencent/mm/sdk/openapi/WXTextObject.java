// Stand-in for the WeChat SDK, which no registry serves: only the type that the app names.
package com.tencent.mm.sdk.openapi;

/**
 * Empty here; the SDK's WXTextObject carries the text.
 */
public class WXTextObject {
}
