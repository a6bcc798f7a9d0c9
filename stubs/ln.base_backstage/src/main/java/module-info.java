// Stand-in for the maker's module ln.base_backstage: only the log that ln.ui_style calls.
module ln.base_backstage {
    exports ln.base_backstage.log;

    uses ln.base_backstage.log.LogService;
    provides ln.base_backstage.log.LogService with ln.base_backstage.log.StandardErrorLogService;
}
