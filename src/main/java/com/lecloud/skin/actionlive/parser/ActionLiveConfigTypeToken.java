/*
 * Supplies Gson with the ActionLiveConfig type through the generic argument that TypeToken
 * captures and getType() returns.
 */
package com.lecloud.skin.actionlive.parser;

import com.google.gson.reflect.TypeToken;
import com.lecloud.skin.actionlive.model.ActionLiveConfig;

class ActionLiveConfigTypeToken extends TypeToken<ActionLiveConfig> {

}
