; Installer of the desktop program: the application archive is unpacked into main\ beside this
; script; VERSION and OutFile are set by NsisInstallerAssembler.
!define VERSION 0
Name "4geo ${VERSION}"
OutFile "setup.exe"
InstallDir "$PROGRAMFILES\4geo"
RequestExecutionLevel user

Section
  SetOutPath "$INSTDIR"
  File /r "main\*.*"
SectionEnd
