package com.alvolix.hamlet.util;

/** What GoodsDetailFragment shares; the same content as share.ShareContent, under the name it imports. */
public class ShareContent extends com.alvolix.hamlet.share.ShareContent {
}
