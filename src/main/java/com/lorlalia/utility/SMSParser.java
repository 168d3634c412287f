package com.lorlalia.utility;

public class SMSParser {
}
