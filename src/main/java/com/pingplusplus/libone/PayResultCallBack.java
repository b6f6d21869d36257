/*
 * Callback that receives the payment result as an Intent.
 */
package com.pingplusplus.libone;

import android.content.Intent;

public interface PayResultCallBack {

    void getPayResult(Intent data);
}
