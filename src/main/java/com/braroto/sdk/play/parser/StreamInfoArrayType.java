/*
 * Gson TypeToken subclass that carries the StreamInfoArray type for StreamParser, so the type
 * argument is still available at runtime.
 */
package com.braroto.sdk.play.parser;

import com.google.gson.reflect.TypeToken;
import com.braroto.sdk.play.entity.StreamInfoArray;

/**
 * StreamInfoArray的Type帮助类，在取Type得时候注意泛型摇摆，推荐继承TypeToken
 *
 */
class StreamInfoArrayType extends TypeToken<StreamInfoArray> {
    final StreamParser streamParser;

    StreamInfoArrayType(StreamParser streamParser) {
        this.streamParser = streamParser;
    }

}
