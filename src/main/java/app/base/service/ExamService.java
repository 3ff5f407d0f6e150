/*
 * Lets the exam web pages start a question-bank payment, send an order prepay request as JSON, and
 * open the pay result page at a URL.
 */
package app.base.service;

import android.app.Activity;

/**
 * Question-bank payment for the exam web pages (implemented by the payment library).
 */
public interface ExamService {
    void payExamination(Activity activity, String status, String url);

    void startExamOrderPrepay(Activity activity, String json);

    void openExamPayResult(Activity activity, String url);
}
