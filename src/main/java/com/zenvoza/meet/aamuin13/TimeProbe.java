/*
 * Collects methods that work alone and share no state: static printers that write Hello regardless
 * of their argument, clock reporters that take one reading and compare it with fresh readings to
 * print one of three lines, getters that return a new Date for the current instant, throwers that
 * wrap a checked Exception in a RuntimeException, and loops that iterate ten times with nothing
 * inside. None of them depends on another having been called first. The reporters and printers
 * write only to standard output, the getters only return values, and the throwers never complete
 * normally.
 */
package com.zenvoza.meet.aamuin13;

import java.util.Date;

public class TimeProbe {
        /**
         * Prints one Hello line; the String array is ignored, so an empty or null array gives the
         * same output.
         */
        public static void printHelloOne(String [] args) {
                System.out.println("Hello");
        }
        public static void printHelloTwo(String [] args) {
                System.out.println("Hello");
        }
        public static void printHelloThree(String [] args) {
                System.out.println("Hello");
        }
        public static void printHelloFour(String [] args) {
                System.out.println("Hello");
        }
        /**
         * Same behavior as the other printers: one Hello line and the array is not read.
         */
        public static void printHelloFive(String [] args) {
                System.out.println("Hello");
        }
        /**
         * Each of the up to three currentTimeMillis calls is separate, so the branches are not
         * judged against one fixed second reading.
         */
        void reportTimeOrderOne() {
                long then = System.currentTimeMillis();
                // Only a backward step of the system clock between reads makes this true.
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        // Printed whenever the reading used in the final test is later than then.
                        System.out.println("Ok, time still moving forward");
                }
        }
        void reportTimeOrderTwo() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        /**
         * The Date holds the millisecond clock value at the moment of this call.
         */
        Date currentDateOne() {
                return new Date();
        }
        /**
         * The catch always runs because the try always throws; the rethrown RuntimeException has
         * the caught Exception as its cause, so its message is java.lang.Exception: Failed.
         */
        void throwWrappedOne() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        void reportTimeOrderThree() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        void reportTimeOrderFour() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        /**
         * Same three-way clock test as reportTimeOrderOne; which line prints depends only on how
         * the reads fall across millisecond ticks.
         */
        void reportTimeOrderFive() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        Date currentDateTwo() {
                return new Date();
        }
        /**
         * Identical wrapping; callers catching RuntimeException can reach the original Exception
         * through getCause().
         */
        void throwWrappedTwo() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        void throwWrappedThree() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        void throwWrappedFour() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        Date currentDateThree() {
                return new Date();
        }
        /**
         * Another copy of the clock comparison; a clock adjustment between reads is the only way
         * to reach the first branch.
         */
        void reportTimeOrderSix() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        /**
         * Always throws, so no code after a call to it in the caller runs unless the
         * RuntimeException is caught.
         */
        void throwWrappedFive() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        Date currentDateFour() {
                return new Date();
        }
        /**
         * Returns a fresh Date each call; two calls in the same millisecond give equal but
         * distinct objects.
         */
        Date currentDateFive() {
                return new Date();
        }
        void reportTimeOrderSeven() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        void reportTimeOrderEight() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        Date currentDateSix() {
                return new Date();
        }
        /**
         * Repeats the clock test; calling it twice may print two different lines.
         */
        void reportTimeOrderNine() {
                long then = System.currentTimeMillis();
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        /**
         * Same pattern again: a checked Exception thrown and at once rethrown as an unchecked one.
         */
        void throwWrappedSix() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
	/**
	 * Counts i from 0 to 9 with an empty body and returns without touching any field.
	 */
	void emptyLoopOne() {
		for(int i=0;i<10;i++){
		}
	}
	void emptyLoopTwo() {
		for(int i=0;i<10;i++){
		}
	}
	void emptyLoopThree() {
		for(int i=0;i<10;i++){
		}
	}
	/**
	 * Last empty loop; ten iterations and no result, the same as the three before it.
	 */
	void emptyLoopFour() {
		for(int i=0;i<10;i++){
		}
	}
}
