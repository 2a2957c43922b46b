/*
 * Exchanges two files through three renames and undoes partial progress if a rename fails.
 * beginSwap runs the plan from buildSwapPlan in order, records each completed rename in a
 * SwapTransaction, and stops at the first failure. swapFiles then renames the recorded steps back
 * in reverse order, and if that also fails, deletes the files of every recorded step.
 */
package ru.pelraro.logic.shrink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileSwapper {

    public boolean swapFiles(String firstPath, String secondPath) {
        SwapTransaction swapTransaction = beginSwap(firstPath, secondPath);
        if (swapTransaction.isSuccess()) {
            return true;
        } else {
            if (!swapTransaction.restoreAll()) {
                swapTransaction.rollback();
            }
            return false;
        }
    }

    protected DbFileSwap createSwapFile(String pathToMove, String pathToPostfix) {
        return new DbFileSwap(pathToMove, pathToPostfix);
    }

    protected SwapTransaction beginSwap(String path1, String path2) {
        List<DbFileSwap> dbFileSwaps = buildSwapPlan(path1, path2);
        SwapTransaction swapTransaction = new SwapTransaction();
        for (DbFileSwap dbFileSwap : dbFileSwaps) {
            // Only completed renames are recorded, so undoing never touches a step that did not
            // happen.
            if (dbFileSwap.moveFirstToSecond()) {
                swapTransaction.addSwap(dbFileSwap);
            } else {
                swapTransaction.setSuccess(false);
                return swapTransaction;
            }
        }
        swapTransaction.setSuccess(true);
        return swapTransaction;
    }

    protected List<DbFileSwap> buildSwapPlan(String firstPath, String secondPath) {
       // For paths a and b the plan is a to a.bck, then b to a, then a.bck to b; each step frees
       // the name that the next step renames into.
       String backupPath = firstPath + ".bck";

        // Create plan for swapping
        List<DbFileSwap> dbFileSwaps = new ArrayList<>();

        dbFileSwaps.add(createSwapFile(firstPath, backupPath));
        dbFileSwaps.add(createSwapFile(secondPath, firstPath));
        dbFileSwaps.add(createSwapFile(backupPath, secondPath));

        return dbFileSwaps;
    }

    protected static class SwapTransaction {
        private List<DbFileSwap> swaps = new ArrayList<>();
        private boolean success;

        public void addSwap(DbFileSwap swap) {
            swaps.add(swap);
        }

        public void rollback() {
            for (DbFileSwap swap : getReversedSwaps()) {
                swap.deleteBoth();
            }
        }

        /**
         * Reverses a copy, which keeps the recorded order intact and makes undo start from the
         * latest rename.
         */
        protected List<DbFileSwap> getReversedSwaps() {
            ArrayList<DbFileSwap> result = new ArrayList<>(swaps);
            Collections.reverse(result);
            return result;
        }

        public boolean isSuccess() {
            return success;
        }

        public boolean restoreAll() {
            for (DbFileSwap swap : getReversedSwaps()) {
                // Stops at the first rename that cannot be undone and returns false, leaving
                // earlier steps in place.
                if (!swap.restoreFirst()) {
                    return false;
                }
            }
            return true;
        }

        public SwapTransaction setSuccess(boolean success) {
            this.success = success;
            return this;
        }
    }
}
