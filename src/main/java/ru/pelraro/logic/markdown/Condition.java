/*
 * Describes one comparison test as a variable name, a comparison kind and a value, all kept as
 * strings and set only at construction. Instances are Serializable and compare by all three parts,
 * so equal conditions can serve as equal map keys or set members.
 */
package ru.pelraro.logic.markdown;

import java.io.Serializable;

public class Condition implements Serializable {

    /**
     * Value for undefined variable.
     */
    public static final String UNDEFINED = "undefined";

    /**
     * Variable name the condition tests; may be null, which equals and hashCode handle.
     */
    private final String mVariable;
    private final Clause mClause;
    /**
     * Right-hand operand, kept as text whatever the clause.
     */
    private final String mValue;

    public enum Clause {
        GREATER, LESS, EQUAL, NOT_EQUAL, GREATER_OR_EQUAL, LESS_OR_EQUAL, MATCH
    }

    public Condition(String mVariable, Clause mClause, String mValue) {
        this.mVariable = mVariable;
        this.mClause = mClause;
        this.mValue = mValue;
    }

    /**
     * Constructor that maps the clause symbol to a clause
     */
    public Condition(String variable, String clause, String value) {
        // An unknown symbol makes mapClause return null, so the condition is built with a null
        // clause rather than failing here.
        this(variable, mapClause(clause), value);
    }

    /**
     * Matching is exact and case-sensitive: ">=" gives GREATER_OR_EQUAL, while "=>", " >" or
     * "MATCH" give null; a null symbol makes the String switch throw NullPointerException.
     */
    public static Clause mapClause(String symbol) {
        switch (symbol) {
            case ">":
                return Clause.GREATER;
            case "<":
                return Clause.LESS;
            case "==":
                return Clause.EQUAL;
            case "!=":
                return Clause.NOT_EQUAL;
            case ">=":
                return Clause.GREATER_OR_EQUAL;
            case "<=":
                return Clause.LESS_OR_EQUAL;
            case "match":
                return Clause.MATCH;
            default:
                return null;
        }
    }

    public Clause getClause() {
        return mClause;
    }

    public String getValue() {
        return mValue;
    }

    public String getVariable() {
        return mVariable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Condition)) return false;

        Condition condition = (Condition) o;

        // Each field is compared null-safely: two null variables count as equal, and a null and a
        // non-null one do not.
        if (mVariable != null ? !mVariable.equals(condition.mVariable) : condition.mVariable != null) return false;
        if (mClause != condition.mClause) return false;
        return mValue != null ? mValue.equals(condition.mValue) : condition.mValue == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals with the factor 31, using 0 for null, so equal
        // conditions hash the same.
        int result = mVariable != null ? mVariable.hashCode() : 0;
        result = 31 * result + (mClause != null ? mClause.hashCode() : 0);
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Condition{" +
                "mVariable='" + mVariable + '\'' +
                ", mClause='" + mClause + '\'' +
                ", mValue='" + mValue + '\'' +
                '}';
    }

}
