/*
 * Declares no fields of its own, so it carries only what BaseEntry defines.
 */
package com.alvolix.hamlet.data;

public class ProvinceLevelEntry extends BaseEntry{
}
