/*
 * Declares a package-private class with no fields or methods.
 */
package com.velvalia.main;

class EmptyPlaceholder
{
}
