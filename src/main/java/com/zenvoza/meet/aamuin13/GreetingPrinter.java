/*
 * Holds self-contained methods with no fields, so any of them can be called in any order: static
 * printers that write Hello to standard output whatever array they get, wrappers that turn a
 * checked Exception into an unchecked RuntimeException and throw it, reporters that compare clock
 * readings and print whether time went back, stood still or moved on, getters that return a new
 * Date for now, and loops that count to ten doing nothing. Output from the printers and reporters
 * goes to standard output, and the reporters can print different lines on different calls.
 */
package com.zenvoza.meet.aamuin13;

import java.util.Date;

public class GreetingPrinter {
        /**
         * Writes exactly one line, Hello; the args parameter is never touched, so null is
         * accepted.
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
         * Same single Hello line as the other printers; argument contents make no difference.
         */
        public static void printHelloFive(String [] args) {
                System.out.println("Hello");
        }
        public static void printHelloSix(String [] args) {
                System.out.println("Hello");
        }
        public static void printHelloSeven(String [] args) {
                System.out.println("Hello");
        }
        /**
         * The try block always throws, so the catch always runs and wraps the Exception as the
         * cause; getCause() on the result returns the original Exception with message Failed.
         */
        void throwWrappedOne() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        /**
         * Saves one reading as then and compares it against later, separate readings.
         */
        void reportTimeOrderOne() {
                long then = System.currentTimeMillis();
                // True only when the system clock is moved back between the two reads, since
                // currentTimeMillis is wall-clock time.
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        // Reached whenever the third read, or the second when it already exceeded
                        // then, is later than then.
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
        /**
         * Repeats the clock test; on a fast machine the reads often share a millisecond, so Time
         * stood still! is a common result.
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
         * Same wrap-and-throw as throwWrappedOne; the RuntimeException carries the Exception as
         * its cause.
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
        /**
         * Returns a Date for the instant of the call; each call makes a new object.
         */
        Date currentDateOne() {
                return new Date();
        }
        Date currentDateTwo() {
                return new Date();
        }
        Date currentDateThree() {
                return new Date();
        }
	/**
	 * The loop counts i from 0 to 9 with no body, so the method returns with no effect.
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
	void emptyLoopFour() {
		for(int i=0;i<10;i++){
		}
	}
	void emptyLoopFive() {
		for(int i=0;i<10;i++){
		}
	}
	void emptyLoopSix() {
		for(int i=0;i<10;i++){
		}
	}
	void emptyLoopSeven() {
		for(int i=0;i<10;i++){
		}
	}
	/**
	 * Last of the ten-step empty loops; like the others, nothing is kept after return.
	 */
	void emptyLoopEight() {
		for(int i=0;i<10;i++){
		}
	}
}
