/*
 * Groups independent helpers that share no fields and need no call order: static methods that
 * print Hello and ignore their argument array, methods that return a fresh Date for the current
 * moment, methods that always throw a RuntimeException wrapping a checked Exception, methods that
 * compare successive clock readings and print which way time seemed to move, and methods that run
 * a ten-step loop with an empty body. No method changes state that another reads, so repeated
 * calls differ only in the clock values they see.
 */
package com.zenvoza.meet.aamuin13;

import java.util.Date;

public class DateHelper {
        /**
         * Prints Hello and a line separator to standard output; args may be null or empty because
         * it is never read.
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
         * Each call builds a new Date from the clock at that moment, so two calls a millisecond
         * apart give unequal objects.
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
         * Never returns normally: the checked Exception is caught and rethrown unchecked with it
         * as the cause, so callers need no throws clause and the message reads
         * java.lang.Exception: Failed.
         */
        void throwWrappedOne() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        Date currentDateFour() {
                return new Date();
        }
        void throwWrappedTwo() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        /**
         * Reads the clock up to three times, and each test uses a fresh reading rather than a
         * saved second value.
         */
        void reportTimeOrderOne() {
                long then = System.currentTimeMillis();
                // A later reading below the first happens only if the wall clock is set back
                // between the calls, since currentTimeMillis follows system time.
                if(System.currentTimeMillis() < then) {
                        System.out.println("Time travelling, woo hoo!");
                } else if (System.currentTimeMillis() == then) {
                        System.out.println("Time stood still!");
                } else {
                        System.out.println("Ok, time still moving forward");
                }
        }
        Date currentDateFive() {
                return new Date();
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
        Date currentDateSix() {
                return new Date();
        }
        /**
         * Same comparison as reportTimeOrderOne; the line printed depends only on timing, so two
         * calls may print different lines.
         */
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
        Date currentDateSeven() {
                return new Date();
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
        Date currentDateEight() {
                return new Date();
        }
        Date currentDateNine() {
                return new Date();
        }
	/**
	 * Runs i from 0 through 9 with an empty body and returns, changing no state.
	 */
	void emptyLoopFour() {
		for(int i=0;i<10;i++){
		}
	}
        /**
         * Like throwWrappedOne, control leaves only through the thrown RuntimeException.
         */
        void throwWrappedFive() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        void throwWrappedSix() {
                try {
                        throw new Exception("Failed");
                } catch(Exception e) {
                        throw new RuntimeException(e);
                }
        }
        Date currentDateTen() {
                return new Date();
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
	 * Ten empty iterations; i is local and gone on return, so nothing is stored or returned.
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
	 * Same empty ten-step loop as the others; calling it has no observable result.
	 */
	void emptyLoopFive() {
		for(int i=0;i<10;i++){
		}
	}
}
