package app.session;

import c.m.d.y7.PushHelper;

/**
 * When the user was last asked to fill in the company and job; the main screen waits a day
 * before asking again.
 */
public class CompanyPromptState {

    private static CompanyPromptState instance;

    public long promptTime;

    private CompanyPromptState() {
        promptTime = PushHelper.getLong("prompt_input_company_time", 0L);
    }

    public static CompanyPromptState getInstance() {
        if (instance == null) {
            instance = new CompanyPromptState();
        }
        return instance;
    }
}
