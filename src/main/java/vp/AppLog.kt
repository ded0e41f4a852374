package vp

/** The same logger as logging.AppLog, under the name some callers import. */
typealias AppLog = logging.AppLog
