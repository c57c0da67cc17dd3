package com.lanrovik.starchef.bean;

/**
 * A side ingredient of a dish: the same values as a main ingredient.
 */
public class AccessorieBean extends IngredientBean
{
}
