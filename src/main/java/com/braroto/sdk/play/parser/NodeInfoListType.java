/*
 * Gson TypeToken subclass that carries the NodeInfoList type for NodeParser; subclassing keeps the
 * type argument available at runtime.
 */
package com.braroto.sdk.play.parser;

import com.google.gson.reflect.TypeToken;
import com.braroto.sdk.play.entity.NodeInfoList;

/**
 * NodeInfoList的Type帮助类，在取Type得时候注意泛型摇摆，推荐继承TypeToken
 *
 * */
class NodeInfoListType extends TypeToken<NodeInfoList> {

    final NodeParser nodeParser;

    NodeInfoListType(NodeParser nodeParser) {
        this.nodeParser = nodeParser;
    }

}
