/*
 * Makes a keyed digest by hashing the key, appending the text and hashing the result again; null
 * text returns null.
 */
package com.melvenor.game.common.code.impl;

import com.melvenor.game.common.util.Md5;

/**
 * 带密钥的MD5编码（同一文本与密钥得到同一结果）
 */
public class MD5Encode {

    public String authEncode(String text, String key) {
        if (text == null) {
            return null;
        }
        return Md5.MD5(Md5.MD5(key) + text);
    }
}
