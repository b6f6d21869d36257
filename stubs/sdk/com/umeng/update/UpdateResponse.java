// Stand-in for the Umeng update SDK, which cannot be had here.
package com.umeng.update;

public class UpdateResponse {
}
