/*
 * Builds the two blank FrameItem presets, each holding a single ContentItem. A new object graph is
 * created on every call, so callers can change the result without affecting later calls. The
 * shared INSTANCE is stateless, so it can be used from anywhere.
 */
package com.dravorio.maker.instagram.post.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public final class GetBlankItem implements Serializable {
    @NonNull
    public final FrameItem getBlankItem1() {
        // Fields that are not set here keep the FrameItem and ContentItem defaults, for example
        // isEdit 0 and viewAlpha 1.
        FrameItem blankItem = new FrameItem();
        blankItem.setPrv("prev_blank_1");
        blankItem.setTemplateName("blank_1");
        blankItem.setBlank(1);
        blankItem.setIm(0);
        blankItem.setRow(1.0);
        blankItem.setCols(2.0);
        ArrayList<ContentItem> contentItems = new ArrayList<>();
        ContentItem blank = new ContentItem();
        blank.setType("bobj");
        blank.setImg("0");
        blank.setClr("#FFFFFF");
        blank.setClk(1);
        blank.setAgl(0.0);
        contentItems.add(blank);
        blankItem.setData(contentItems);
        return blankItem;
    }

    /**
     * The public default constructor is still available, so this is a shared convenience instance,
     * not an enforced singleton.
     */
    public static final GetBlankItem INSTANCE = new GetBlankItem();
    @NonNull
    public final FrameItem getBlankItem2() {
        FrameItem frameItem = new FrameItem();
        frameItem.setPrv("prev_blank_2");
        frameItem.setTemplateName("blank_2");
        frameItem.setBlank(1);
        frameItem.setIm(0);
        // This preset matches getBlankItem1 except for the preview and template names and a row
        // value of 1.25 instead of 1.0.
        frameItem.setRow(1.25);
        frameItem.setCols(2.0);
        ArrayList<ContentItem> contentItems = new ArrayList<>();
        ContentItem blank = new ContentItem();
        blank.setType("bobj");
        blank.setImg("0");
        blank.setClr("#FFFFFF");
        blank.setClk(1);
        blank.setAgl(0.0);
        contentItems.add(blank);
        frameItem.setData(contentItems);
        return frameItem;
    }


}
