/*
 * Two public lists, both created empty at construction.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class EmojiBean {

    public List<EmojiData> data = new ArrayList<>();
    public List<String> emojis = new ArrayList<>();

}
