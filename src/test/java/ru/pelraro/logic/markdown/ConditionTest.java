/*
 * Checks how clause symbols map to Condition clauses. Known symbols such as >= and match give
 * their clause, an unknown symbol gives null, and a null symbol throws NullPointerException.
 */
package ru.pelraro.logic.markdown;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConditionTest {

    @Test
    public void clauseSymbolsMapToClauses() {
        assertEquals(Condition.Clause.GREATER_OR_EQUAL, Condition.mapClause(">="));
        assertEquals(Condition.Clause.MATCH, new Condition("v", "match", "x").getClause());
        assertEquals(null, Condition.mapClause("=>"));
        // A condition built from an unknown symbol equals one built with a null clause.
        assertEquals(new Condition("v", (Condition.Clause) null, null), new Condition("v", "?", null));
    }

    @Test(expected = NullPointerException.class)
    public void nullClauseSymbolThrows() {
        Condition.mapClause(null);
    }
}
