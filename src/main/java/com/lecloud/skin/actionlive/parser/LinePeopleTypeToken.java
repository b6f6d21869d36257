/*
 * Supplies Gson with the LinePeople type through the generic argument that TypeToken captures and
 * getType() returns.
 */
package com.lecloud.skin.actionlive.parser;

import com.google.gson.reflect.TypeToken;
import com.lecloud.skin.actionlive.model.LinePeople;

class LinePeopleTypeToken  extends TypeToken<LinePeople>{

}
