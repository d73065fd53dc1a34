/*
 * Maps event tag strings to event token strings. map first turns a tag into an index from 0 to 4,
 * then turns that index into a call to the matching abstract token getter, so a subclass only has
 * to supply the five token strings. getToken returns a new instance of the one concrete subclass
 * on each call.
 */
package com.weltatix.libfunction.utils;

import androidx.annotation.NonNull;

public class AdjustEventUtils {
    public interface IEventToken {
        @NonNull
        String map(String tokenTag);
    }

    /**
     * These are the tag keys map accepts; any other string falls through to the unknown token.
     */
    public static class Events {
        public static final String ADJUST_LOGIN = "adjust_login";
        public static final String ADJUST_REGISTER = "adjust_register";
        public static final String ADJUST_PAY = "adjust_pay";
        public static final String ADJUST_BUY = "adjust_buy";
        public static final String ADJUST_GIFT = "adjust_gift";
    }

    private static abstract class AbstractAdjustEventToken implements IEventToken {
        protected abstract String loginToken();

        protected abstract String registerToken();

        protected abstract String payToken();

        protected abstract String buyToken();

        protected abstract String giftToken();

        @NonNull
        @Override
        public String map(String tokenTag) {
            // -1 marks an unmatched tag. A null tag makes the string switch throw
            // NullPointerException before this default is used.
            int tokenFlag = -1;
            switch (tokenTag) {
                case Events.ADJUST_LOGIN:
                    tokenFlag = 0;
                    break;
                case Events.ADJUST_REGISTER:
                    tokenFlag = 1;
                    break;
                case Events.ADJUST_PAY:
                    tokenFlag = 2;
                    break;
                case Events.ADJUST_BUY:
                    tokenFlag = 3;
                    break;
                case Events.ADJUST_GIFT:
                    tokenFlag = 4;
                    break;
            }
            String result;
            // Example: map("adjust_pay") sets tokenFlag to 2, so this switch returns payToken(),
            // which the concrete class gives as PAY_EVENT_TOKEN.
            switch (tokenFlag) {
                case 0:
                    result = loginToken();
                    break;
                case 1:
                    result = registerToken();
                    break;
                case 2:
                    result = payToken();
                    break;
                case 3:
                    result = buyToken();
                    break;
                case 4:
                    result = giftToken();
                    break;
                default:
                    // Any unmatched tag, including an empty string, yields the fixed string
                    // undefined instead of null.
                    result = unknownToken();
                    break;
            }
            return result;
        }

        private String unknownToken() {
            return "undefined";
        }
    }

    /**
     * The concrete token source, whose tokens are fixed literals.
     */
    private static class AdjustEventTokenImpl extends AbstractAdjustEventToken {
        @Override
        protected String loginToken() {
            return "LOGIN_EVENT_TOKEN";
        }

        @Override
        protected String registerToken() {
            return "REGISTER_EVENT_TOKEN";
        }

        @Override
        protected String payToken() {
            return "PAY_EVENT_TOKEN";
        }

        @Override
        protected String buyToken() {
            return "BUY_EVENT_TOKEN";
        }

        @Override
        protected String giftToken() {
            return "GIFT_EVENT_TOKEN";
        }
    }

    /**
     * Returns a new object on each call; the object holds no state, so any instance gives the same
     * results.
     */
    @NonNull
    public static IEventToken getToken() {
        return new AdjustEventTokenImpl();
    }
}
