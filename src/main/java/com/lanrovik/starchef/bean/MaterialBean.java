package com.lanrovik.starchef.bean;

/**
 * An extra dish a takeout dish can be ordered with; the app reads none of its values.
 */
public class MaterialBean
{
}
