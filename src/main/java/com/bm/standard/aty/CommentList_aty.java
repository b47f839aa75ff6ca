/*
 * Declares a public class with no fields or methods.
 */
package com.bm.standard.aty;

public class CommentList_aty {

}
