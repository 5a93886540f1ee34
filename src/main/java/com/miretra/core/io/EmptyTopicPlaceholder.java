/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package com.miretra.core.io;

/**
 * Package-private, so only code in com.miretra.core.io can name it.
 */
class EmptyTopicPlaceholder
 {
}
