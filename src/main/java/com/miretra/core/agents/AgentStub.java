/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.miretra.core.agents;

class AgentStub {
}
